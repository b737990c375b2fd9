/*
 * Turns an XML reply into a flat string map, decrypting every text value with the cipher object.
 * The text is tidied, parsed with a DOM builder, then walked twice. The first pass covers a fixed
 * list of tag names whose children are leaf values; the second covers four tags whose children may
 * hold one more level of elements. Each value is Base64-decrypted, has literal backslash-r and
 * backslash-n sequences turned into control characters, and is stored under a bracketed key built
 * from tag, child name and index, with a [count] entry for each tag found.
 */
package com.jalrolix.cs.common.http;

import android.util.Log;

import com.jalrolix.cs.common.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReceiveData {
	
	private SeedCipherSvcImpl miniSeed = new SeedCipherSvcImpl();		
	private CryptoPaddingSvcImpl miniPaddingSvc = new CryptoPaddingSvcImpl();		

	
	/**
	 * Returns an empty or partly filled map if anything fails, because the exception is logged and
	 * whatever was stored so far is kept. The encoding is used only to turn the tidied text into
	 * bytes for the parser.
	 */
	public HashMap<String, String> xml2HashMap(String tmpData, String encoding) {

		
		HashMap<String, String> hm = new HashMap<String, String>();
		util gsUtil = new util();

		// Tabs become spaces, one- or two-space gaps between tags are removed, and the regex also
		// removes spans running from "> " to " <". This keeps space-only text nodes out of the
		// child lists, whose positions become the j and k indices below.
		String s = tmpData.replaceAll("\t"," ").replaceAll(">  <","><").replaceAll("> <","><").replaceAll("(> [^\b]+? <)","><");
		try {
			DocumentBuilderFactory docBF = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities where the parser supports it
			try {
				// A parser that does not support a feature throws here; that is ignored and
				// parsing goes on with its defaults.
				docBF.setFeature("http://xml.org/sax/features/external-general-entities", false);
			} catch (ParserConfigurationException ignored) {
			}
			try {
				docBF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
			}
			DocumentBuilder docB = docBF.newDocumentBuilder();

			InputStream is = new ByteArrayInputStream(s.getBytes(encoding));
			Document doc = docB.parse(is);

			Element lists = doc.getDocumentElement();

			// Set once per call, before the first decryption, and reused for every value in both
			// passes.
			miniSeed.setCryptoPaddingSvc(miniPaddingSvc);
			
			String sTagName = "";
			// Tags 1 and 2 are stored without a tag prefix, tag 30 has its own index and count
			// rules, and all others use the general key form.
			for(int iList = 1 ; iList <= 35 ; iList++)
			{
				switch (iList)
				{
					case  1 : sTagName = "Header";  break;
					case  2 : sTagName = "Body";    break;
					case  3 : sTagName = "DST_BACK_LIST";           break;
					case  4 : sTagName = "DST_BANNER_INFO";         break;
					case  5 : sTagName = "DST_M_BILL_ITEM_LIST";    break;
					case  6 : sTagName = "DST_M_BILL_ITEM_LIST_A";  break;
					case  7 : sTagName = "DST_M_BILL_ITEM_LIST_B";  break;
					case  8 : sTagName = "DST_M_BILL_ITEM_LIST_XYZ"; break;
					case  9 : sTagName = "DST_M_BILL_SVC_LIST";      break;
					case 10 : sTagName = "DST_M_DRCT_USE_QNTT_DTL_LIST";  break;
					case 11 : sTagName = "DST_M_DRCT_USE_QNTT_LIST";      break;
					case 12 : sTagName = "DST_MENU_LIST";                 break;
					case 13 : sTagName = "DST_M_HOTBILL_LIST";            break;
					case 14 : sTagName = "DST_M_HOTBILL_RMND_LIST";       break;
					case 15 : sTagName = "DST_M_HOTBILL_SUB_LIST";        break;
					case 16 : sTagName = "DST_M_KTF_MM_BILL_LIST";        break;
					case 17 : sTagName = "DST_M_WIBRO_ITEM_LIST";         break;
					case 18 : sTagName = "DST_M_WIBRO_MM_USE_LIST";       break;
					case 19 : sTagName = "DST_M_WIBRO_MONTH_LIST";        break;
					case 20 : sTagName = "DST_M_WIBRO_VCSAID_LIST";       break;
					case 21 : sTagName = "DST_NOTICE_LIST";               break;
					case 22 : sTagName = "DST_S_MNT_MBSMLG_INFO";         break;
					case 23 : sTagName = "DST_VER_INFO_LIST";             break;
					case 24 : sTagName = "GROUP_A";                       break;
					case 25 : sTagName = "GROUP_B";                       break;
					case 26 : sTagName = "GROUP_XYZ";                     break;
					case 27 : sTagName = "DATA_SERVICE";                  break;
					case 28 : sTagName = "MOBILE_CARD";                   break;
					case 29 : sTagName = "NOTICE_1";                      break;
					case 30 : sTagName = "NOTICE_BODY";                   break;
					case 31 : sTagName = "PRICE_PLAN";                    break;
					case 32 : sTagName = "REGULAR_SERVICE";               break;
					case 33 : sTagName = "SHOWKING_JPAK_1";               break;
					case 34 : sTagName = "SHOWKING_JPAK_2";               break;
					case 35 : sTagName = "DST_OLLEH_APP_UPDT_MSG_INFO";   break;
					default :
						break;
				}	
				// Both counters start at -1, so a tag seen n times records n-1. For example, three
				// DST_NOTICE_LIST elements give DST_NOTICE_LIST[count]=2. When none are found, no
				// count key is written.
				int iCnt   = -1;
				int iCnt1  = -1;
				
				// getElementsByTagName matches descendants at any depth in document order, so i is
				// the element's position among all elements with the same name.
				NodeList nList = lists.getElementsByTagName(sTagName);
				for(int i = 0 ; i < nList.getLength(); i++)
				{
					NodeList dataNodeList = nList.item(i).getChildNodes();
					
					for(int j = 0 ; j < dataNodeList.getLength() ; j++)
					{
						Node itemNode = dataNodeList.item(j);
							
						// Only children whose first child has a node value, such as text, are
						// read; children whose first child is an element are skipped in this pass.
						if(itemNode.getFirstChild() != null)
						{
							if(itemNode.getFirstChild().getNodeValue() != null)
							{
								String nodeName = itemNode.getNodeName();							
								// Leading and trailing whitespace is trimmed from the text before
								// decryption.
								String nodeValue = new String(miniSeed.decryptAsStringBase64(itemNode.getFirstChild().getNodeValue().trim()));

								Log.v("roid", "roid -- " + nodeName);
								
								// The patterns match a backslash followed by r or n in the
								// decrypted text and replace it with a real carriage return or
								// line feed.
								nodeValue = nodeValue.replaceAll("\\\\r","\r");
								nodeValue = nodeValue.replaceAll("\\\\n","\n");
								
								if(iList > 2){
									// NOTICE_BODY entries are indexed and counted per child node
									if(iList == 30){
										// The key uses the child position j, e.g.
										// NOTICE_BODY[name[2]]. A second NOTICE_BODY element
										// restarts j and replaces the first one's values under
										// equal keys.
										hm.put(sTagName +"["+ nodeName +"["+ j +"]]", nodeValue);
										iCnt1++;
									}else{							
										// The key uses the parent position i, e.g.
										// DST_MENU_LIST[name[1]], so a repeated child name within
										// one element overwrites the earlier value.
										hm.put(sTagName +"["+ nodeName +"["+ i +"]]", nodeValue);
									}							
								}else{							
									// Header and Body values are keyed as name[i] with no tag
									// prefix and pass through gsUtil.str2Estr before storing.
									hm.put(nodeName +"["+ i +"]", gsUtil.str2Estr(nodeValue));
								}
							}
						}
					}
					iCnt++;
				}
				if(iCnt != -1){
					if(iList == 30){
						// NOTICE_BODY's count is the number of stored values minus one, not the
						// number of elements.
						hm.put(sTagName +"[count]", Integer.toString(iCnt1));					
					}else{
						hm.put(sTagName +"[count]", Integer.toString(iCnt));						
					}
				}	
			}
			
			sTagName = "";
			// Second pass for tags whose children may be plain values or may contain one more
			// level of elements.
			for(int iList = 1 ; iList <= 4 ; iList++)
			{
				switch (iList)
				{
					case 1 : sTagName = "AMOUNT_INFO"; break;
					case 2 : sTagName = "NOTICE"; break;
					case 3 : sTagName = "SHCK_INFO"; break;
					case 4 : sTagName = "USE_INFO_SET_TODAY"; break;
					default :
						break;
				}	
				
				int iCnt = -1;
				
				NodeList nList = lists.getElementsByTagName(sTagName);
				for(int i = 0 ; i < nList.getLength(); i++)
				{			
					NodeList dataNodeList = nList.item(i).getChildNodes();
									
					for(int k = 0 ; k < dataNodeList.getLength() ; k++)
					{
						NodeList dataNodeList1 = dataNodeList.item(k).getChildNodes();					
						
						Node itemNode = dataNodeList.item(k);							
							
						if(itemNode.getFirstChild() != null)
						{
							String nodeName = itemNode.getNodeName();							
							
							// A first child without a node value, such as an element, sends this
							// child down the nested branch.
							if(itemNode.getFirstChild().getNodeValue() != null)
							{						
								String nodeValue = new String(miniSeed.decryptAsStringBase64(itemNode.getFirstChild().getNodeValue().trim()));
								nodeValue = nodeValue.replaceAll("\\\\r","\r");
								nodeValue = nodeValue.replaceAll("\\\\n","\n");
								
								// Leaf children repeat their own name in the key, e.g.
								// NOTICE[name[name[0]]], so they share the three-level key shape
								// used for nested values.
								hm.put(sTagName +"["+ nodeName +"["+ nodeName +"["+ i +"]]]", nodeValue);
							}
							else
							{
								// Nested element: read its children one level deeper
								for(int j = 0 ; j < dataNodeList1.getLength() ; j++)
								{
							
									Node itemNode1 = dataNodeList1.item(j);															
									if(itemNode1.getFirstChild() != null)
									{
										if(itemNode1.getFirstChild().getNodeValue() != null)
										{
											String nodeName1 = itemNode1.getNodeName();							
											String nodeValue1 = new String(miniSeed.decryptAsStringBase64(itemNode1.getFirstChild().getNodeValue().trim()));
											nodeValue1 = nodeValue1.replaceAll("\\\\r","\r");
											nodeValue1 = nodeValue1.replaceAll("\\\\n","\n");
											
											// Nested values are keyed by tag, child name,
											// grandchild name and the outer index i, e.g.
											// AMOUNT_INFO[child[grand[0]]].
											hm.put(sTagName +"["+ nodeName +"["+ nodeName1 +"["+ i +"]]]", nodeValue1);
										}
									}									
								}							
							}
						}
					}
					iCnt++;
				}
				// Same n-1 count rule as the first pass.
				if(iCnt != -1){
					hm.put(sTagName +"[count]", Integer.toString(iCnt));	
				}				
			}
			
		} catch (Exception e) {
			Log.e("com.cms.app.util.xml2HashMap", "xml2HashMap failed", e);
		}
		
		return hm;

	}

}

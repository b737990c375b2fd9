/*
 * Sends GET requests to server actions under the base URL held by the Showlab application and
 * returns each reply as a string. Every public method sets its action path in sInterface_Id,
 * builds a new HttpClient for base URL plus path, adds its query parameters and sends them with
 * UTF-8. Account identifiers and channel come either from Showlab getters or from the caller's
 * arguments. sInterface_Id and sReceiveData are instance fields shared by every method, so one
 * instance used from several threads can mix up paths and replies.
 */
package com.jalrolix.cs.common.http;

import android.app.Activity;

import com.jalrolix.cs.common.Showlab;
import com.jalrolix.cs.common.util;

/**
 * Communication with Server 
 */

public class SendData {

	util gsUtil = new util();
	String sInterface_Id = "";
	/**
	 * Holds the last reply; every method returns it. When a request throws, it keeps the value
	 * from an earlier call, or its initial empty value if no call has succeeded.
	 */
	String sReceiveData = "";

	public String VerInfo(Activity act) {

		sInterface_Id = "/smartcs/s_VerInfo.action";

		try {
			// The Activity's Application must be a Showlab. Otherwise the cast throws
			// ClassCastException, which the catch below prints and swallows, like any network or
			// read failure.
			HttpClient httpClient = new HttpClient(((Showlab) (act.getApplication())).getUrl() + sInterface_Id);
			// The parameter list is cleared first, so the query carries only the parameters added
			// after this line.
			httpClient.clearParameters();
			httpClient.addParameter("channel", ((Showlab) (act.getApplication())).getChannel());
			httpClient.addParameter("ver", ((Showlab) (act.getApplication())).getVer());
			// The request is sent first, then the reply is read from the same client, both with
			// UTF-8.
			httpClient.sendGetData("UTF-8");
			sReceiveData = httpClient.readContents("UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sReceiveData;
	}

	public String MenuInfo(Activity act) {

		sInterface_Id = "/smartcs/s_MenuInfo.action";

		try {
			HttpClient httpClient = new HttpClient(((Showlab) (act.getApplication())).getUrl() + sInterface_Id);
			httpClient.clearParameters();
			// Unlike VerInfo, the channel here is always the fixed value "ad", not Showlab's
			// getChannel().
			httpClient.addParameter("channel", "ad");
			httpClient.addParameter("ver", ((Showlab) (act.getApplication())).getVer());
			httpClient.sendGetData("UTF-8");
			sReceiveData = httpClient.readContents("UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sReceiveData;
	}

	public String TelTotalUseTime(Activity act) {

		sInterface_Id = "/smartapp/sa_TelTotalUseTime_4mobile.action";

		try {
			HttpClient httpClient = new HttpClient(((Showlab) (act.getApplication())).getUrl() + sInterface_Id);
			httpClient.clearParameters();
			// The user is identified from Showlab state: getSvc_No as ctn, getSvc_Cntr_No as ncn
			// and getLogin_ID as magicnid.
			httpClient.addParameter("ctn", ((Showlab) (act.getApplication())).getSvc_No());
			httpClient.addParameter("ncn", ((Showlab) (act.getApplication())).getSvc_Cntr_No());
			httpClient.addParameter("magicnid", ((Showlab) (act.getApplication())).getLogin_ID());
			httpClient.addParameter("channel", ((Showlab) (act.getApplication())).getChannel());
			httpClient.sendGetData("UTF-8");
			sReceiveData = httpClient.readContents("UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sReceiveData;
	}

	public String MobileCardCheck(Activity act) {

		sInterface_Id = "/smartapp/sa_MobileCardCheck.action";

		try {
			HttpClient httpClient = new HttpClient(((Showlab) (act.getApplication())).getUrl() + sInterface_Id);
			httpClient.clearParameters();
			httpClient.addParameter("ctn", ((Showlab) (act.getApplication())).getSvc_No());
			httpClient.addParameter("ncn", ((Showlab) (act.getApplication())).getSvc_Cntr_No());
			httpClient.addParameter("magicnid", ((Showlab) (act.getApplication())).getLogin_ID());
			httpClient.addParameter("channel", ((Showlab) (act.getApplication())).getChannel());
			// Sends the same parameters as TelTotalUseTime, plus appCardYN, which is always "Y".
			httpClient.addParameter("appCardYN", "Y");
			httpClient.sendGetData("UTF-8");
			sReceiveData = httpClient.readContents("UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sReceiveData;
	}

	public String SendPushReq(Activity act, String sCtn, String sNcn, String sMagicnid, String sChannel) {

		sInterface_Id = "/smartapp/sa_PushReq.action";

		try {
			HttpClient httpClient = new HttpClient(((Showlab) (act.getApplication())).getUrl() + sInterface_Id);
			httpClient.clearParameters();
			// The identifiers come from the caller rather than from Showlab, so the request can
			// name values other than the logged-in ones; channel still comes from Showlab.
			httpClient.addParameter("ctn", sCtn);
			httpClient.addParameter("ncn", sNcn);
			httpClient.addParameter("magicnid", sMagicnid);
			httpClient.addParameter("channel", ((Showlab) (act.getApplication())).getChannel());
			httpClient.sendGetData("UTF-8");
			sReceiveData = httpClient.readContents("UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sReceiveData;
	}

	public String PushInfoSetProc(Activity act, String sCtn, String sDay, String sPushYn, String sChannel) {

		sInterface_Id = "/smartapp/sa_PushInfoSetProc.action";

		try {
			HttpClient httpClient = new HttpClient(((Showlab) (act.getApplication())).getUrl() + sInterface_Id);
			httpClient.clearParameters();
			httpClient.addParameter("ctn", sCtn);
			// uuid is always sent with an empty value.
			httpClient.addParameter("uuid", "");
			httpClient.addParameter("day", sDay);
			httpClient.addParameter("channel", ((Showlab) (act.getApplication())).getChannel());
			httpClient.sendGetData("UTF-8");
			sReceiveData = httpClient.readContents("UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sReceiveData;
	}

	public String ImMcdBarcodeImage(Activity act, String sMCardDownParam, String sCertNo, String sPasswd) {

		sInterface_Id = "/smartapp/sa_ImMcdBarcodeImage.action";

		try {
			HttpClient httpClient = new HttpClient(((Showlab) (act.getApplication())).getUrl() + sInterface_Id);
			httpClient.clearParameters();
			httpClient.addParameter("ctn", ((Showlab) (act.getApplication())).getSvc_No());
			httpClient.addParameter("ncn", ((Showlab) (act.getApplication())).getSvc_Cntr_No());
			httpClient.addParameter("magicnid", ((Showlab) (act.getApplication())).getLogin_ID());
			httpClient.addParameter("channel", ((Showlab) (act.getApplication())).getChannel());
			httpClient.addParameter("mCardDownParam", sMCardDownParam);
			httpClient.addParameter("certNo", sCertNo);
			httpClient.addParameter("passwd", sPasswd);
			httpClient.sendGetData("UTF-8");
			// After sending, the reply comes from sendStrGetData rather than from readContents as
			// in the other methods.
			sReceiveData = httpClient.sendStrGetData("UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sReceiveData;
	}

	public String WibroFarRealtimePayInfo(Activity act, String sLoginKind, String sUserSsn, String sCustomerType, String sUserName, String sBusinessId, String sMagicnid, 
			String sPasswd, String sVer) 
	{
		// vcSaid and vcMonth are always sent empty.
		String sVcSaid = "";
		String sVcMonth = "";

		sInterface_Id = "/smartapp/sa_WibroFarRealtimePayInfo.action";
		
		try {
			HttpClient httpClient = new HttpClient(((Showlab) (act.getApplication())).getUrl() + sInterface_Id);
			httpClient.clearParameters();
			httpClient.addParameter("vcSaid", sVcSaid);
			httpClient.addParameter("vcMonth", sVcMonth);
			/* LOGIN KIND */
			httpClient.addParameter("loginKind", sLoginKind);
			/* USER SSN */
			httpClient.addParameter("userSsn", sUserSsn);
			/* CUSTOMER TYPE */
			httpClient.addParameter("customerType", sCustomerType);
			/* USER NAME */
			httpClient.addParameter("userName", sUserName);
			/* BUSINESS ID */
			httpClient.addParameter("businessId",sBusinessId);
			// magicnid comes from the caller here, not from Showlab's getLogin_ID.
			httpClient.addParameter("magicnid", sMagicnid);
			/* PASSWD */
			httpClient.addParameter("passwd", sPasswd);
			/* VERSION */
			httpClient.addParameter("verNo", sVer);

			// Channel is the one value taken from Showlab; the other parameters are the caller's
			// arguments.
			httpClient.addParameter("channel", ((Showlab) (act.getApplication())).getChannel());
			
			httpClient.sendGetData("UTF-8");
			sReceiveData = httpClient.readContents("UTF-8");

		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return sReceiveData;
	}	
	
}

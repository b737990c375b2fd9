/*
 * Holds app settings in public fields that are read and written directly. These cover the current
 * step as a SettingKey, user and number choices, on/off flags for simple lookup, dashboard,
 * notification center, mobile usage alerts and marketing consent, a version text, and a CtnData
 * list. Every String field starts empty except marketingReceiveOnOffDate, which starts null.
 */
package com.jalrolix.cs.manager.dto;

import com.jalrolix.cs.common.SettingKey;
import com.jalrolix.cs.manager.datamanager.network.parser.model.CtnData;

import java.util.ArrayList;

/**
 * <pre>
 * App Setting 정보 Dto
 * </pre>
 */
public class SettingDto extends BaseDto
{
	public SettingKey currentProc = null;

	public String userId = "";
	public String appUseNumber = "";

	public boolean isSimpleLookup = false;
	public String widgetUseNumber = "";

	public boolean isDashboardOnOff = false;
	public String dashboardUseNumber = "";
	public int dashboardColor = 0;

	public boolean isNotiCenterOn = false;
	public String notiCenterDeletePeriod = "";

	public boolean isMobileUsaseNotiOn = false;
	public String mobileUsageReceivePeriod = "";
	public String mobileUsageNumber = "";

	public boolean isMarketingReceiveOnOff = false;
	public String marketingReceiveOnOffDate = null;

	public String versionInfo = "";
	
	public boolean hasCtn = false;
	private ArrayList<CtnData> ctnList = null;

	/**
	 * Creates an empty list on first use, so this getter never returns null. hasCtn is a separate
	 * field that these accessors do not update.
	 */
	public ArrayList<CtnData> getCtnList()
	{
		if (ctnList == null)
			ctnList = new ArrayList<CtnData>();

		return ctnList;
	}

	public void setCtnList(ArrayList<CtnData> ctnList)
	{
		this.ctnList = ctnList;
	}
}

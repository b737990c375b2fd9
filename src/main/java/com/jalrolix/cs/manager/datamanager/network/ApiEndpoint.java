/*
 * Keys for the server calls; ApiUrlTable maps each constant to a URL, and NetworkApiClient looks
 * up its URLs by these keys.
 */
package com.jalrolix.cs.manager.datamanager.network;

public enum ApiEndpoint {

    Intro,
    Login,
    SetUserInfo,
    LoadSetting,
    SaveSetting,
    WidgetData,
    DashboardData,
    SimpleAuth,
    DialogTalk,
    GetInformList,
    GetInformDetail,
    getUserMembership,

    getAppVersionMarket
}

package com.main.uidefine;

import android.content.Intent;

import com.main.Ui.UI_BaseActivity;

public class SUI {
    
    public int APP_MODE = 2;
    
    public int nWelcomeModeStatus = 3;
    public int nBrowseLocalSingleModeStatus = 3;
    public int nBrowseLocalMultiModeStatus = 3;
    public int nBrowseDSCMultiModeStatus = 3;
    public int nBrowseDSCSingleModeStatus = 3;
    public int nWLANSettingModeStatus = 3;
    public int nRemoteCtrlModeStatus = 3;
    public int nTimeSyncModeStatus = 3;
    public int nReceiveFileModeStatus = 3;
    
    public long lActionFlag = 0;
    
    public long lWifiDetectActionFlag;
    
    public UI_BaseActivity preActivity = null;
    public UI_BaseActivity nowActivity = null;
    public Class nextActivity = null;
    public Intent intent = null;
    
    public long lKeyStatus = 0x0fffffff;
    
    public SWIFI sWifi = new SWIFI();
    
    public SPREVIEW sPreview = new SPREVIEW();
    
    public SBROWSE sBrowse = new SBROWSE();
    
    public SSETUP sSetup = new SSETUP();
    
    public SBROWSE_MULTI_SETUP sBrowseMultiSetup = new SBROWSE_MULTI_SETUP();
    
    public void reset() {
        sWifi = new SWIFI();
        sPreview = new SPREVIEW();
        sBrowse.listThumbnialFilePath = null;
        sBrowse.nBrowseIndex = 0;
        sBrowse.nLoadDirIndex = 0;
        sBrowse.nLoadThumbnialIndex = 0;
        sSetup = new SSETUP();
        sBrowseMultiSetup = new SBROWSE_MULTI_SETUP();
    }
}

/*
 * Holds shared UI state as public fields: a status for each screen mode, action and key flags, the
 * previous, current and next activity with an intent, and one object per area. Every mode status
 * starts at ACTIVITY_DESTROY.
 */
package com.main.uidefine;

import android.content.Intent;

import com.main.Lib.General;
import com.main.Ui.UI_BaseActivity;

public class SUI {
    
    public int APP_MODE = 2;
    
    public int nWelcomeModeStatus = UI_ModeStatus.ACTIVITY_DESTROY;
    public int nBrowseLocalSingleModeStatus = UI_ModeStatus.ACTIVITY_DESTROY;
    public int nBrowseLocalMultiModeStatus = UI_ModeStatus.ACTIVITY_DESTROY;
    public int nBrowseDSCMultiModeStatus = UI_ModeStatus.ACTIVITY_DESTROY;
    public int nBrowseDSCSingleModeStatus = UI_ModeStatus.ACTIVITY_DESTROY;
    public int nWLANSettingModeStatus = UI_ModeStatus.ACTIVITY_DESTROY;
    public int nRemoteCtrlModeStatus = UI_ModeStatus.ACTIVITY_DESTROY;
    public int nTimeSyncModeStatus = UI_ModeStatus.ACTIVITY_DESTROY;
    public int nReceiveFileModeStatus = UI_ModeStatus.ACTIVITY_DESTROY;
    
    public long lActionFlag = 0;
    
    public long lWifiDetectActionFlag;
    
    public UI_BaseActivity preActivity = null;
    public UI_BaseActivity nowActivity = null;
    public Class nextActivity = null;
    public Intent intent = null;
    
    public long lKeyStatus = General.ALL_KEY;
    
    public SWIFI sWifi = new SWIFI();
    
    public SPREVIEW sPreview = new SPREVIEW();
    
    public SBROWSE sBrowse = new SBROWSE();
    
    public SSETUP sSetup = new SSETUP();
    
    public SBROWSE_MULTI_SETUP sBrowseMultiSetup = new SBROWSE_MULTI_SETUP();
    
    /**
     * Replaces the Wi-Fi, preview, setup and multi-setup objects but keeps the same SBROWSE,
     * clearing only its thumbnail list and three indexes, so its other lists, paths and
     * gridImageSize survive; mode statuses, flags and activity fields are left as they are.
     */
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

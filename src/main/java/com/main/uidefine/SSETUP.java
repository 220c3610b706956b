/*
 * Setup values as plain public fields, mostly starting at zero; nBattery and both zoom steps start
 * at -1, nEVCompensation at 6. Because SUI.reset builds a new instance, every value returns to
 * these defaults.
 */
package com.main.uidefine;

public class SSETUP {
    public int nEVCompensation = 6;
    public int nTimerType = 0;
    public int nRecTimerType = 0;
    public int nPhotoSize = 0;
    public int nSyncSave = 0;
    public int nWB = 0;
    public int nDZoom = 0;
    public boolean bMirrorImage;
    public int nMakeup;
    public int nShutterMode;
    public int nRecordingTime = 1;
    public int nBattery = -1;

    public long nRemainNum = 1;
    public long nRemainVideoSec = 1;
    public long nRemainDCFNum = 1;
    public int nAutoRotate;
    public int nOpticalZoomStep = -1;
    public int nDigitalZoomStep = -1;
    public int nMaxOpticalZoomStep = 0;
    public int nMaxDigitalZoomStep = 0;
    /**
     * Read once per instance from the runtime's processor count.
     */
    public int nCPUcore = Runtime.getRuntime().availableProcessors();
}

package info.selmevia.android.timeminiPro;

import com.google.android.vending.licensing.LicenseCheckerCallback;

/**
 * Answer of the licence check started by TrafficMonitorService.startLicenseCheck. A refusal or an
 * error opens LicenseActivity through the service.
 */
class LicenseCallback implements LicenseCheckerCallback {
    private final TrafficMonitorService service;

    LicenseCallback(TrafficMonitorService service) {
        this.service = service;
    }

    @Override
    public void allow(int reason) {
        // Licensed: nothing to show.
    }

    @Override
    public void dontAllow(int reason) {
        service.showLicenseAccessDialog();
    }

    @Override
    public void applicationError(int errorCode) {
        // Recorded first, since the dialog passes it on as "licenseErrCode".
        TrafficMonitorService.lastLicenseError = errorCode;
        service.showLicenseErrorDialog();
    }
}

/*
 * Type that loadCacheIfRestarted parses from terminal.json; a non-null result is what marks the
 * cache as restored.
 */
package com.lanvezo.ott.authen.cache;

public class Terminal {

    /**
     * Returns fixed text naming fields with null, 0 or 30 values; because the class declares no
     * fields, the output never reflects parsed data.
     */
    @Override
    public final String toString() {
        return "Terminal{UserToken='null', ServerAuth='null', UserID='null', UserGroup='null', AAASrvAddress='null', AAASrvAddress2='null', EpgSrvAddress='null', EpgSrvAddress2='null', PlaySrvAddress='null', PlaySrvAddress2='null', UpgradeSrvAddress='null', UpgradeSrvAddress2='null', IMGSrvAddress='null', ServiceAddress='null', DRMSrvAddress='null', DRMSrvAddress2='null', DTAlogAdress='null', DTAlogAdress2='null', ForcedUpgrade=null, UserGroup2='null', LogAddress='null', LogAddress2='null', SmallThirdAddress='null', SmallThirdAddress2='null', AAASrvAddress3='null', IMGSrvAddress2='null', OperAAASrvAddress='null', OperAAASrvAddress2='null', OperAAASrvAddress3='null', ModuleAddress='null', ModuleAddress2='null', MsgSrvAddress='null', MsgSrvAddress2='null', BindStatus=0, BindTimeout=30, PayAgentAddress='null', PayAgentAddress2='null', MarketAddress='null', MarketAddress2='null', DefaultLauncherAction='null', DefaultLauncherParam='null', CurrentTime='null', ElapsedTime='null'}";
    }
}

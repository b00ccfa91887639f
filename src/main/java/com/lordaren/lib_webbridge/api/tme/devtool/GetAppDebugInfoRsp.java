/*
 * Response with app debug details: a debugApp flag plus environment, branch, committer and CI
 * build strings, all null unless set.
 */
package com.lordaren.lib_webbridge.api.tme.devtool;

import bridgecore.BridgeResponse;

public class GetAppDebugInfoRsp extends BridgeResponse {
    public Boolean debugApp;

    public String envName;

    public String branchName;

    public String committer;

    public String committerDes;

    public String ciBuildName;

    public String ciBuildVersion;

}

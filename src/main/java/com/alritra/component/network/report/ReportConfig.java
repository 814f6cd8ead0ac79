/*
 * Holds the reporting settings (client, cloud, game and user ids, the report server base URL and a
 * debug flag) as an object with getters only, filled by its nested Builder. Each Builder
 * with-method sets one field and returns the same Builder for chaining. build() copies every field
 * into a new ReportConfig, so later changes to the Builder leave configs already built unchanged.
 */
package com.alritra.component.network.report;

public class ReportConfig {

    private String clientId;    //客戶端Id
    /**
     * TyReport parses cloudid and gameId as int and userId as long, so they must hold decimal
     * numbers.
     */
    private String cloudid;     //服务端Id
    private String gameId;      //游戏Id
    private String url;
    private String userId;
    private boolean debug;

    public String getUserId() {
        return userId;
    }

    public String getClientId() {
        return clientId;
    }


    public String getCloudid() {
        return cloudid;
    }

    public String getGameId() {
        return gameId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * String fields left unset stay null in the built config; debug defaults to false.
     */
    public static final class Builder{


        private String clientId;    //客戶端Id
        private String cloudid;     //服务端Id
        private String gameId;      //游戏Id
        private String userId;
        private String url;         //上报日志地址
        private boolean debug = false;

        public static Builder Builder() {
            return new Builder();
        }

        public Builder withUserId(String userId){
            this.userId = userId;
            return this;
        }



        public Builder()
        {
        }


        public Builder withClientId(String clientId)
        {
            this.clientId = clientId;
            return this;
        }

        public Builder withCloudId(String cloudId)
        {
            this.cloudid = cloudId;
            return this;
        }

        public Builder withGameId(String gameId)
        {
            this.gameId = gameId;
            return this;
        }


        /**
         * Sets the value getUrl() returns; TyReport uses it as the base URL of its HTTP client.
         */
        public Builder withBIServer(String url)
        {
            this.url = url;
            return this;
        }


        public Builder debug(boolean debug)
        {
            this.debug = debug;
            return this;
        }


        public ReportConfig build()
        {
            ReportConfig tyConfig = new ReportConfig();
            tyConfig.clientId = clientId;
            tyConfig.gameId = gameId;
            tyConfig.cloudid = cloudid;
            tyConfig.userId = userId;
            tyConfig.url = url;
            tyConfig.debug = debug;
            return tyConfig;
        }

    }
}

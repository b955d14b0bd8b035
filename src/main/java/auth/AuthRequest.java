package auth;

/**
 * One cyber-identity authentication request: the organisation and app ids, the request's unique
 * bizSeq (returned with the result), the authentication mode and extra data.
 */
public class AuthRequest {
    public final String orgId;
    public final String appId;
    public final String bizSeq;
    public final int mode;
    public final String extra;

    public AuthRequest(String orgId, String appId, String bizSeq, int mode, String extra) {
        this.orgId = orgId;
        this.appId = appId;
        this.bizSeq = bizSeq;
        this.mode = mode;
        this.extra = extra;
    }
}

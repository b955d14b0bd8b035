/*
 * Pairs a result code and description with an AuthData payload that is created along with the
 * object, so getAuthData returns a non-null instance unless the public field is reassigned.
 */
package auth;

public class AuthResult {
    public String resultCode;
    public String resultDesc;
    public AuthData authData = new AuthData();

    public String getResultCode() {
        return resultCode;
    }

    public AuthData getAuthData() {
        return authData;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    @Override
    public String toString() {
        // The payload is labelled resultData here, not authData.
        return "Result{" +
                "resultData=" + authData +
                ", resultCode='" + resultCode + '\'' +
                ", resultDesc='" + resultDesc + '\'' +
                '}';
    }
}

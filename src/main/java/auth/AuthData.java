/*
 * Holds four string fields of an authentication result: ID card auth data, certificate password
 * data, verify data and extras. Each one can be read or set directly as a public field or through
 * its getter and setter.
 */
package auth;

public class AuthData {
    public String idCardAuthData;
    public String certPwdData;
    public String verifyData;
    public String extrasData;

    public String getCertPwdData() {
        return certPwdData;
    }

    public String getExtrasData() {
        return extrasData;
    }

    public String getIdCardAuthData() {
        return idCardAuthData;
    }

    public String getVerifyData() {
        return verifyData;
    }

    public void setCertPwdData(String certPwdData) {
        this.certPwdData = certPwdData;
    }

    public void setExtrasData(String extrasData) {
        this.extrasData = extrasData;
    }

    public void setIdCardAuthData(String idCardAuthData) {
        this.idCardAuthData = idCardAuthData;
    }

    public void setVerifyData(String verifyData) {
        this.verifyData = verifyData;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and a null field prints as 'null' rather than
        // being left out.
        return "AuthData{" +
                "idCardAuthData='" + idCardAuthData + '\'' +
                ", certPwdData='" + certPwdData + '\'' +
                ", verifyData='" + verifyData + '\'' +
                ", extrasData='" + extrasData + '\'' +
                '}';
    }
}

/*
 * Declares a session contract: a validity check, a token getter and a step that stores a token
 * with a phone.
 */
package app.local;

public interface Session {
    boolean isValid();

    String getToken();

    void store(String token, String phone);
}

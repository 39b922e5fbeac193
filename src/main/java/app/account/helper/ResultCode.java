/*
 * Holds the body code that marks a successful device-delete response.
 */
package app.account.helper;

public class ResultCode {

    public static Integer successCode = 0;

}

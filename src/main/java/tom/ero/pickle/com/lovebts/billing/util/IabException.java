/*
 * Checked exception that carries an IabResult; the constructors taking a response code and message
 * build that result first, and every constructor takes the exception message from the result's
 * getMessage().
 */
package tom.ero.pickle.com.lovebts.billing.util;

public class IabException extends Exception {
    IabResult mResult;

    public IabException(IabResult mResult) {
        this(mResult, null);
    }

    public IabException(int responseCode, String message) {
        this(new IabResult(responseCode, message));
    }

    public IabException(IabResult mResult, Exception cause) {
        super(mResult.getMessage(), cause);
        this.mResult = mResult;
    }

    public IabException(int responseCode, String message, Exception cause) {
        this(new IabResult(responseCode, message), cause);
    }

    public IabResult getResult() {
        return mResult;
    }
}

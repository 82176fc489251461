// Stand-in of the shop's server: a plain stand-in for tests and local runs, not the real server.
package shopserver;

/** The envelope's error form: {"code": code, "msg": message, "data": null}. */
public class ApiException extends RuntimeException {

    /** Wrong input (unknown account, wrong password, bad SMS code, unknown id, ...). */
    public static final int BAD_INPUT = 400;
    /** Missing or unknown token on an endpoint that needs a logged-in shop. */
    public static final int NOT_LOGGED_IN = 401;
    public static final int NOT_FOUND = 404;

    public final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public static ApiException fail(String msg) {
        return new ApiException(BAD_INPUT, msg);
    }

    public static ApiException notLoggedIn() {
        return new ApiException(NOT_LOGGED_IN, "登录已失效");
    }
}

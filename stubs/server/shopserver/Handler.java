// Stand-in of the shop's server: a plain stand-in for tests and local runs, not the real server.
package shopserver;

/**
 * One endpoint of the stand-in. It answers the envelope's data: a JsonElement (object, array,
 * wrapped list), a String/Number/Boolean (a bare value), null, or a {@link Reply} to set the msg
 * as well. Wrong input throws {@link ApiException}, which becomes the envelope's error form.
 */
public interface Handler {

    Object handle(Req req) throws Exception;

    /** data together with the envelope's msg (default msg: "操作成功"). */
    static Reply reply(String msg, Object data) {
        return new Reply(msg, data);
    }

    final class Reply {
        final String msg;
        final Object data;

        Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }
}

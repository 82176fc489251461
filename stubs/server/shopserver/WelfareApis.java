// Stand-in of the shop's server: a plain stand-in for tests and local runs, not the real server.
package shopserver;

import java.util.Map;

/** The merchant welfare feed (seed kind "adv"; jumpAdv in AppApis counts the clicks). */
final class WelfareApis {

    private WelfareApis() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("api/app/getAdvList", WelfareApis::advList);          // Apis.getAdvList
    }

    /** getAdvList (logged in): the entries, paged and wrapped ({..., data: [...]}). */
    private static Object advList(Req req) {
        req.shopId();
        return Store.pageWrapped(req.store().list("adv", null), req);
    }
}

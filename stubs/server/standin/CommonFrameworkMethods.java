/* Part of the stand-in server (stubs/server): the common framework's menus and the WF build's web API. */
package standin;

final class CommonFrameworkMethods {
    private CommonFrameworkMethods() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
    }
}

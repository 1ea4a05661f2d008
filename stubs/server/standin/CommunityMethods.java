/* Part of the stand-in server (stubs/server): news, web pages, mall, flea market, houses, service requests, questionnaires. */
package standin;

final class CommunityMethods {
    private CommunityMethods() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
    }
}

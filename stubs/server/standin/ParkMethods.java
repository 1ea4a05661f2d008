/* Part of the stand-in server (stubs/server): parking. */
package standin;

final class ParkMethods {
    private ParkMethods() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
    }
}

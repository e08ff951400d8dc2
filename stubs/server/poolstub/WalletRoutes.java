/*
 * Part of the stand-in pool API server (stubs/server).
 */
package poolstub;

final class WalletRoutes {
    private WalletRoutes() {}

    static void register(PoolStubServer srv) {
    }
}

/*
 * Forwards a ping to the injected NetworkDao unchanged; as a singleton holding only that DAO, it
 * keeps no state and adds nothing to the call.
 */
package aero.panasonic.companion.connectivity;

import aero.panasonic.companion.model.network.NetworkDao;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Tells code outside injection whether the aircraft answers.
 */
@Singleton
public class IFEConnectivityHelper {
    private final NetworkDao networkDao;

    @Inject
    public IFEConnectivityHelper(NetworkDao networkDao) {
        this.networkDao = networkDao;
    }

    public void ping(NetworkDao.PingListener listener) {
        networkDao.ping(listener);
    }
}

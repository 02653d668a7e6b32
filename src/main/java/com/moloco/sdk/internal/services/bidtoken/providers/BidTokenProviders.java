/*
 * Builds the set of bid-token providers. The interface is itself a BidTokenProvider, and the
 * create method of its Factory singleton passes an array of twelve providers through H8.v_2.o. It
 * wraps the result in a BidTokenCollector. Each provider is built from ServiceLocator contexts,
 * system services, session, network and privacy objects.
 */
package com.moloco.sdk.internal.services.bidtoken.providers;

import com.moloco.sdk.internal.ilrd.IlrdTracker;
import com.moloco.sdk.internal.services.bidtoken.PrivacyDataSource;
import com.moloco.sdk.publisher.privacy.InternalMolocoPrivacySettingsImpl;
import com.moloco.sdk.service_locator.ServiceLocator;

public interface BidTokenProviders extends BidTokenProvider {

    Factory factory = Factory.INSTANCE;

    public static final class Factory {

        public static final Factory INSTANCE = new Factory();

        private Factory() {
        }

        public static final IlrdTracker getIlrdTracker() {
            return ServiceLocator.Ilrd.INSTANCE.getComponent().getTracker();
        }

        public final BidTokenProviders create() {
            // Each call builds new provider instances. IlrdTokenProvider gets a reference to
            // getIlrdTracker rather than the tracker itself, so ServiceLocator is asked for the
            // tracker only when that provider calls it.
            return new BidTokenCollector(H8.v_2.o(new BidTokenProvider[]{new SdkInfoTokenProvider(), new PrivacyTokenProvider(new PrivacyDataSource(new InternalMolocoPrivacySettingsImpl(ServiceLocator.INSTANCE.getContext()))), new MemoryTokenProvider(ServiceLocator.SystemServices.INSTANCE.getActivityManager()), new ContextTokenProvider(ServiceLocator.INSTANCE.getContext()), new DeviceTokenProvider(ServiceLocator.Sessions.INSTANCE.getSessionStore()), new NetworkTokenProvider(ServiceLocator.Network.INSTANCE.getNetworkInfo()), new AppTokenProvider(ServiceLocator.SystemServices.INSTANCE.getDeviceInfo()), new PlatformTokenProvider(ServiceLocator.Network.INSTANCE.getConnectivity(), ServiceLocator.Network.INSTANCE.getAppPreferences()), new SessionTokenProvider(ServiceLocator.Network.INSTANCE.getTimeSource()), new BatteryTokenProvider(ServiceLocator.Network.INSTANCE.getBatteryMonitor()), new IlrdTokenProvider(Factory::getIlrdTracker), new ScopeState(ServiceLocator.INSTANCE.getContext(), null, null, 6, null)}));
        }
    }
}

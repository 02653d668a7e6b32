// Stand-in: the smallest declaration of the ad SDK's service locator that the fragment BidTokenProviders calls.
package com.moloco.sdk.service_locator;

import android.app.ActivityManager;
import android.content.Context;

import com.moloco.sdk.internal.ilrd.IlrdTracker;

/**
 * In this stub no field is ever assigned, so every getter returns null, and getActivityManager
 * throws a NullPointerException because it calls getSystemService on the null context.
 */
public final class ServiceLocator {
    public static final ServiceLocator INSTANCE = new ServiceLocator();

    private Context context;

    public Context getContext() {
        return context;
    }

    public static final class Ilrd {
        public static final Ilrd INSTANCE = new Ilrd();

        private final Component component = new Component();

        public Component getComponent() {
            return component;
        }

        public static final class Component {
            private IlrdTracker tracker;

            public IlrdTracker getTracker() {
                return tracker;
            }
        }
    }

    public static final class SystemServices {
        public static final SystemServices INSTANCE = new SystemServices();

        private Object deviceInfo;

        public ActivityManager getActivityManager() {
            return (ActivityManager) ServiceLocator.INSTANCE.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        }

        public Object getDeviceInfo() {
            return deviceInfo;
        }
    }

    public static final class Sessions {
        public static final Sessions INSTANCE = new Sessions();

        private Object sessionStore;

        public Object getSessionStore() {
            return sessionStore;
        }
    }

    public static final class Network {
        public static final Network INSTANCE = new Network();

        private Object networkInfo;
        private Object connectivity;
        private Object appPreferences;
        private Object timeSource;
        private Object batteryMonitor;

        public Object getNetworkInfo() {
            return networkInfo;
        }

        public Object getConnectivity() {
            return connectivity;
        }

        public Object getAppPreferences() {
            return appPreferences;
        }

        public Object getTimeSource() {
            return timeSource;
        }

        public Object getBatteryMonitor() {
            return batteryMonitor;
        }
    }
}

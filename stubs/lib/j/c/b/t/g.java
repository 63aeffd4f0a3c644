// Stand-in for the app's minified build of firebase-config 19.x: j.c.b.t.g is
// com.google.firebase.remoteconfig.FirebaseRemoteConfig, with the internals RemoteConfigFetcher reaches:
// f = fetchHandler (a(seconds) = fetch), c_3 = fetchedConfigsCache and d = activatedConfigsCache
// (d() = getBlocking, g(container) = putWithoutWaitingForDiskWrite), b = executor,
// static c(fetched, activated) = isFetchedFresh; getString(key) reads the activated values, "" when
// the key has none (as the real one does). The real fetch asks the Firebase backend; this one
// reads the settings file named by the system property "remote.config.file" (a .properties file),
// and fails when none is named or it cannot be read, as a fetch without a network does.
package j.c.b.t;

import com.google.android.gms.tasks.Task;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;

public class g {

  /** com.google.firebase.remoteconfig.internal.ConfigContainer: the values of one fetch. */
  public static final class ConfigContainer {
    final Map<String, String> values;
    final long fetchTime;

    ConfigContainer(Map<String, String> values, long fetchTime) {
      this.values = values;
      this.fetchTime = fetchTime;
    }
  }

  /** com.google.firebase.remoteconfig.internal.ConfigCacheClient */
  public static final class ConfigCacheClient {
    private volatile ConfigContainer container;

    public ConfigContainer d() {
      return container;
    }

    public Task<ConfigContainer> g(ConfigContainer value) {
      container = value;
      Task<ConfigContainer> task = new Task<>();
      task.setResult(value);
      return task;
    }

    void clear() {
      container = null;
    }
  }

  /** com.google.firebase.remoteconfig.internal.ConfigFetchHandler */
  public final class ConfigFetchHandler {
    public Task<ConfigContainer> a(long minimumFetchIntervalInSeconds) {
      Task<ConfigContainer> task = new Task<>();
      String file = System.getProperty(SETTINGS_PROPERTY);
      if (file == null) {
        task.setException(new IllegalStateException("No remote config settings file: set -D" + SETTINGS_PROPERTY));
        return task;
      }
      Properties properties = new Properties();
      try (InputStream in = new FileInputStream(file)) {
        properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
      } catch (Exception e) {
        task.setException(e);
        return task;
      }
      Map<String, String> values = new HashMap<>();
      for (String key : properties.stringPropertyNames()) {
        values.put(key, properties.getProperty(key));
      }
      ConfigContainer fetched = new ConfigContainer(values, nextFetchTime());
      c_3.g(fetched);
      task.setResult(fetched);
      return task;
    }
  }

  public static final String SETTINGS_PROPERTY = "remote.config.file";

  private static final AtomicLong lastFetchTime = new AtomicLong();

  public final ConfigFetchHandler f = new ConfigFetchHandler();
  public final ConfigCacheClient c_3 = new ConfigCacheClient();
  public final ConfigCacheClient d = new ConfigCacheClient();
  public final Executor b = Runnable::run;

  public String getString(String key) {
    ConfigContainer activated = d.d();
    String value = activated == null ? null : activated.values.get(key);
    return value == null ? "" : value;
  }

  public static boolean c(ConfigContainer fetched, ConfigContainer activated) {
    return activated == null || fetched.fetchTime != activated.fetchTime;
  }

  private static long nextFetchTime() {
    return lastFetchTime.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
  }
}

/*
 * Checks that clearCache on the ResourceBundleRuntime MXBean, reached through the platform MBean
 * server, empties the manager's cache, so a bundle that was looked up while missing is found once
 * its file exists. It sets up its own empty context, cache, class folder and loader rather than
 * sharing the other tests' base class.
 */
package oracle.javatools.resourcebundle.mbean.runtime;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Locale;

import javax.management.JMX;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import oracle.adf.share.ADFContext;
import oracle.javatools.resourcebundle.BundleFactory;
import oracle.javatools.resourcebundle.ResourceBundleManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ResourceBundleRuntimeTest {

    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();

    @Test
    public void clearCacheOverJmxFindsABundleThatWasMissing() throws Exception {
        // Clears state left by earlier tests in the same JVM before the manager is fetched.
        ADFContext.setCurrent(null);
        BundleFactory.flush();
        ResourceBundleManager manager = ResourceBundleManager.getResourceBundleManager();
        File classes = _folder.newFolder("classes");
        ClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL() });
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        ObjectName name = new ObjectName("oracle.javatools.resourcebundle:type=ResourceBundleRuntime");
        server.registerMBean(new ResourceBundleRuntime(), name);
        try {
            assertNull(manager.getBundle("Late", Locale.ROOT, loader));
            Files.write(new File(classes, "Late.properties").toPath(), "found=yes\n".getBytes("ISO-8859-1"));
            // The earlier miss stays cached, so the new file is not yet seen.
            assertNull(manager.getBundle("Late", Locale.ROOT, loader));

            // Calls through a proxy so the call goes over JMX, not straight to the object.
            JMX.newMXBeanProxy(server, name, ResourceBundleRuntimeMXBean.class).clearCache();
            assertEquals("yes", manager.getBundle("Late", Locale.ROOT, loader).getString("found"));
        } finally {
            // Unregistering in finally frees the name; registering it again while taken would
            // throw.
            server.unregisterMBean(name);
        }
    }
}

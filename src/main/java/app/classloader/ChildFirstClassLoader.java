/*
 * Loads classes and resources from a URL classpath, using a different lookup order for each.
 * Resource lookups ask the system class loader first, then this loader's own URLs, then the
 * parent. Class loading tries its own URLs first, then the normal parent delegation, then the
 * system loader. getResourceAsStream and getResources reuse the resource order; getResources
 * concatenates results from all three sources in that order.
 */
package app.classloader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * 查找资源时依次使用系统类加载器、自身的URL和父加载器;
 * 加载类时依次使用自身的URL、父加载器和系统类加载器
 */
public class ChildFirstClassLoader extends URLClassLoader {

    /**
     * Captured once per instance; every lookup below checks it for null before use.
     */
    private ClassLoader systemLoader = ClassLoader.getSystemClassLoader();

    public ChildFirstClassLoader(URL[] classpath) {
        // Defaults the parent to whichever loader loaded this class.
        this(classpath, ChildFirstClassLoader.class.getClassLoader());
    }

    public ChildFirstClassLoader(URL[] classpath, ClassLoader parent) {
        super(classpath, parent);
    }

    @Override
    public URL getResource(String name) {
        URL url = null;

        // The system loader is asked first, so a resource present both on the system classpath and
        // in this loader's URLs resolves to the system copy.
        if (systemLoader != null) {
            url = systemLoader.getResource(name);
        }

        if (url == null) {
            // findResource searches only this loader's own URLs, not the parent.
            url = findResource(name);
            if (url == null) {
                // Delegate
                url = super.getResource(name);
            }
        }

        return url;
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        URL url = getResource(name);
        try {
            // A resource that exists but cannot be opened yields null, the same result as a
            // resource that was not found.
            return url != null ? url.openStream() : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public Enumeration<URL> getResources(String name) throws IOException {
        Enumeration<URL> systemUrls = null;
        if (systemLoader != null) {
            systemUrls = systemLoader.getResources(name);
        }

        // All three sources are queried before any is read, so an IOException from any of them
        // aborts the whole call.
        Enumeration<URL> localUrls = findResources(name);

        Enumeration<URL> parentUrls = null;
        if (getParent() != null) {
            parentUrls = getParent().getResources(name);
        }

        // Results are copied into one list in system, local, parent order; duplicates across
        // sources are kept, not merged.
        final List<URL> urls = new ArrayList<>();

        if (systemUrls != null) {
            while (systemUrls.hasMoreElements()) {
                urls.add(systemUrls.nextElement());
            }
        }

        if (localUrls != null) {
            while (localUrls.hasMoreElements()) {
                urls.add(localUrls.nextElement());
            }
        }

        if (parentUrls != null) {
            while (parentUrls.hasMoreElements()) {
                urls.add(parentUrls.nextElement());
            }
        }

        return new Enumeration<URL>() {

            Iterator<URL> iterator = urls.iterator();

            public boolean hasMoreElements() {
                return iterator.hasNext();
            }

            public URL nextElement() {
                return iterator.next();
            }
        };
    }

    @Override
    protected synchronized Class<?> loadClass(String name, boolean resolve)
            throws ClassNotFoundException {
        // A class already defined by this loader is reused rather than defined a second time.
        Class<?> c = findLoadedClass(name);

        if (c == null) {
            try {
                // NullPointerException is swallowed like ClassNotFoundException, so either failure
                // just moves on to the next source.
                c = findClass(name);
            } catch (ClassNotFoundException e) {
                // ignore
            } catch (NullPointerException e) {

            }
        }

        if (c == null) {
            try {
                // URLClassLoader's standard loadClass delegates to the parent before falling back
                // to this loader's own findClass.
                c = super.loadClass(name, resolve);
            } catch (ClassNotFoundException e) {
                // ignore
            } catch (NullPointerException e) {

            }
        }

        if (c == null && systemLoader != null) {
            try {
                // This call does not resolve the class; resolution, if requested, happens below
                // for whichever step found it.
                c = systemLoader.loadClass(name);
            } catch (ClassNotFoundException e) {
                // ignore
            } catch (NullPointerException e) {

            }
        }

        if (resolve && c != null) {
            resolveClass(c);
        }

        if (c != null) {
            return c;
        } else {
            // Reached only when all three sources fail; the exception carries no class name.
            throw new ClassNotFoundException();
        }
    }
}

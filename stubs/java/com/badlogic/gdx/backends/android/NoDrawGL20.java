/*
 * Stand-in for the device's OpenGL ES renderer: there is no GPU here. A GL20 that draws nothing,
 * made with java.lang.reflect.Proxy, so that libGDX's textures, meshes, shaders and frame buffers
 * can be created and used by the game under Robolectric.
 */
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.Set;

/**
 * Generated names (textures, buffers, frame and render buffers, shaders, programs) count up from
 * 1; shaders compile, programs link and frame buffers are complete; glIsTexture answers for the
 * textures generated and not deleted; glGetString names this renderer. Every other call does nothing and answers 0, false or an empty string.
 */
public final class NoDrawGL20 {

    public static final String VERSION = "OpenGL ES 2.0 no-draw stand-in";
    public static final String VENDOR = "enpirate";
    public static final String RENDERER = "no-draw";

    private NoDrawGL20() {
    }

    public static GL20 create() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, new Handler());
    }

    private static final class Handler implements InvocationHandler {

        /** The last generated name; the next one is this plus one. */
        private int lastName;
        /** Textures generated and not deleted yet. */
        private final Set<Integer> textures = new HashSet<Integer>();

        @Override
        public synchronized Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            if (method.getDeclaringClass() == Object.class) {
                if (name.equals("equals")) {
                    return proxy == args[0];
                } else if (name.equals("hashCode")) {
                    return System.identityHashCode(proxy);
                }
                return "NoDrawGL20";
            }

            if (name.equals("glGenTexture")) {
                textures.add(++lastName);
                return lastName;
            }
            if (name.equals("glDeleteTexture")) {
                textures.remove(args[0]);
                return null;
            }
            if (name.equals("glIsTexture")) {
                return textures.contains(args[0]);
            }
            if (name.equals("glGenBuffer") || name.equals("glGenFramebuffer")
                    || name.equals("glGenRenderbuffer") || name.equals("glCreateShader") || name.equals("glCreateProgram")) {
                return ++lastName;
            }
            if (name.equals("glGenTextures") || name.equals("glGenBuffers") || name.equals("glGenFramebuffers")
                    || name.equals("glGenRenderbuffers")) {
                int count = (Integer) args[0];
                IntBuffer names = (IntBuffer) args[1];
                for (int i = 0; i < count; i++) {
                    names.put(names.position() + i, ++lastName);
                    if (name.equals("glGenTextures")) {
                        textures.add(lastName);
                    }
                }
                return null;
            }
            if (name.equals("glDeleteTextures")) {
                IntBuffer names = (IntBuffer) args[1];
                for (int i = 0; i < (Integer) args[0]; i++) {
                    textures.remove(names.get(names.position() + i));
                }
                return null;
            }
            if (name.equals("glGetShaderiv")) {
                // 1 for GL_COMPILE_STATUS, 0 (no info log) for the rest
                put((IntBuffer) args[2], (Integer) args[1] == GL20.GL_COMPILE_STATUS ? 1 : 0);
                return null;
            }
            if (name.equals("glGetProgramiv")) {
                // linked and valid; no active attributes or uniforms to list
                int pname = (Integer) args[1];
                put((IntBuffer) args[2], pname == GL20.GL_LINK_STATUS || pname == GL20.GL_VALIDATE_STATUS ? 1 : 0);
                return null;
            }
            if (name.equals("glGetIntegerv")) {
                // Only GL_MAX_TEXTURE_SIZE gets a value; every other query writes 0, even where
                // OpenGL ES 2.0 guarantees a minimum, such as 8 texture image units.
                put((IntBuffer) args[1], (Integer) args[0] == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
                return null;
            }
            if (name.equals("glCheckFramebufferStatus")) {
                return GL20.GL_FRAMEBUFFER_COMPLETE;
            }
            if (name.equals("glGetString")) {
                switch ((Integer) args[0]) {
                    case GL20.GL_VERSION:
                        return VERSION;
                    case GL20.GL_VENDOR:
                        return VENDOR;
                    case GL20.GL_RENDERER:
                        return RENDERER;
                    case GL20.GL_SHADING_LANGUAGE_VERSION:
                        return "OpenGL ES GLSL ES 1.00";
                    default:
                        return "";
                }
            }
            // So glGetUniformLocation and glGetAttribLocation answer 0 here, where a driver
            // answers -1 for a name the program does not use.
            return zero(method.getReturnType());
        }

        private static void put(IntBuffer params, int value) {
            params.put(params.position(), value);
        }

        private static Object zero(Class<?> type) {
            if (type == void.class) {
                return null;
            } else if (type == int.class) {
                return 0;
            } else if (type == boolean.class) {
                return false;
            } else if (type == float.class) {
                return 0f;
            } else if (type == long.class) {
                return 0L;
            } else if (type == String.class) {
                return "";
            }
            return null;
        }
    }
}

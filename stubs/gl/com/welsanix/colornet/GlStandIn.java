package com.welsanix.colornet;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import com.badlogic.gdx.graphics.GL20;

/**
 * Stand-in for the device's GLES 2 driver (a renderer: not rebuilt), for the tests' host. It
 * answers like a working driver: names come from counters, shaders compile and programs link
 * (with no active uniforms or attributes), uniform locations exist, glGetString gives a version,
 * and every other call is a no-op returning 0/false/"". Draw calls are counted so a test can see
 * that rendering reached GL.
 */
final class GlStandIn {
    private int nextName;
    private final Map<String, Integer> uniformLocations = new HashMap<>();
    int drawCalls;

    /** Installed through AndroidGraphics.setGL20 before onSurfaceCreated, so setupGL keeps it. */
    final GL20 gl20 = proxy(GL20.class, this::gl20);

    /** What the GLSurfaceView's renderer callbacks receive; only glGetString matters (GLVersion). */
    final GL10 gl10 = proxy(GL10.class, (m, a) -> m.getName().equals("glGetString") ? string((Integer) a[0]) : zero(m));

    private Object gl20(Method m, Object[] a) {
        switch (m.getName()) {
            case "glCreateShader":
            case "glCreateProgram":
            case "glGenTexture":
            case "glGenBuffer":
            case "glGenFramebuffer":
            case "glGenRenderbuffer":
                return ++nextName;
            case "glGenTextures":
            case "glGenBuffers":
            case "glGenFramebuffers":
            case "glGenRenderbuffers": {
                IntBuffer names = (IntBuffer) a[1];
                for (int i = 0; i < (Integer) a[0]; i++) names.put(names.position() + i, ++nextName);
                return null;
            }
            case "glGetShaderiv":
            case "glGetProgramiv": {
                int pname = (Integer) a[1];
                boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
                ((IntBuffer) a[2]).put(0, ok ? 1 : 0); // ACTIVE_UNIFORMS / ACTIVE_ATTRIBUTES: 0
                return null;
            }
            case "glGetUniformLocation":
                return uniformLocations.computeIfAbsent((String) a[1], n -> uniformLocations.size());
            case "glGetAttribLocation":
                return -1;
            case "glCheckFramebufferStatus":
                return GL20.GL_FRAMEBUFFER_COMPLETE;
            case "glGetString":
                return string((Integer) a[0]);
            case "glDrawElements":
            case "glDrawArrays":
                drawCalls++;
                return null;
            default:
                return zero(m);
        }
    }

    private static String string(int name) {
        switch (name) {
            case GL20.GL_VERSION: return "OpenGL ES 2.0 stand-in";
            case GL20.GL_VENDOR: return "stand-in";
            case GL20.GL_RENDERER: return "GlStandIn";
            default: return ""; // GL_EXTENSIONS, GL_SHADING_LANGUAGE_VERSION, info logs
        }
    }

    private static Object zero(Method m) {
        Class<?> t = m.getReturnType();
        if (t == void.class) return null;
        if (t == boolean.class) return false;
        if (t == int.class) return 0;
        if (t == long.class) return 0L;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == String.class) return "";
        return null;
    }

    private interface Call {
        Object invoke(Method m, Object[] args);
    }

    private static <T> T proxy(Class<T> type, Call call) {
        InvocationHandler h = (self, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                switch (m.getName()) {
                    case "equals": return self == a[0];
                    case "hashCode": return System.identityHashCode(self);
                    default: return type.getSimpleName() + " stand-in";
                }
            }
            return call.invoke(m, a);
        };
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, h));
    }
}

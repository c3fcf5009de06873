/*
 * Answers every GL20 and GL10 call through one dynamic proxy: it draws nothing, hands out fresh
 * ids, and reports shaders, programs and framebuffers as working.
 */
package com.jalrinor.owls_match.device;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

// Stands in for the device's OpenGL ES 2.0 driver (GL20 and GL10): gives ids and the statuses of a
// working driver, draws nothing.
public class GlStandIn implements InvocationHandler {
    /**
     * Starts at 0 and is pre-incremented, so the first id is 1 and 0, GL's no-object value, is
     * never handed out.
     */
    private int ids = 0;

    public static Object create() {
        return Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class, GL10.class}, new GlStandIn());
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        Class<?> type = method.getReturnType();
        if (name.equals("hashCode")) return System.identityHashCode(proxy);
        if (name.equals("equals")) return proxy == args[0];
        if (name.equals("toString")) return "GlStandIn";
        if (type == int.class && (name.startsWith("glGen") || name.startsWith("glCreate"))) return ++ids;
        if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
        // Only when the last argument is an IntBuffer; pname sits just before it. The status
        // queries read 1, the maximum texture size 4096, and every other query 0.
        if (name.matches("glGet(Integer|Shader|Program)iv") && args[args.length - 1] instanceof IntBuffer) {
            int pname = (Integer) args[args.length - 2];
            boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS || pname == GL20.GL_VALIDATE_STATUS;
            ((IntBuffer) args[args.length - 1]).put(0, ok ? 1 : pname == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
            return null;
        }
        // Every other call gets a default: an empty string such as an info log, 0, false, or null
        // for void and object results.
        if (type == String.class) return "";
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == boolean.class) return false;
        return null;
    }
}

/*
 * A dynamic Proxy implements GL20, and install() puts it into both Gdx.gl and Gdx.gl20, so libGDX
 * code that creates shaders, textures and buffers can run in tests without a GL context. One
 * static counter hands out every object id across all installs, so ids stay unique for the whole
 * test JVM.
 */
package com.tordevan.coloredpaper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Test-side GL: every call does nothing and answers zero, but for fresh ids from the create and
 * gen calls and success for shader compile and program link queries.
 */
public final class GlStandIn {
	/**
	 * Ids start at 1 because GL uses 0 to mean no object, and a texture handle of 0 is what the
	 * scene tests expect after dispose.
	 */
	private static int nextId = 1;

	public static GL20 install() {
		GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
				(proxy, method, args) -> {
					String name = method.getName();
					Class<?> type = method.getReturnType();
					if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
						// Compile and link status read as 1, meaning success; every other queried
						// value, such as an info log length, reads as 0.
						int pname = (Integer) args[1];
						((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
					} else if (name.startsWith("glGen") && args != null && args.length == 2 && args[1] instanceof IntBuffer) {
						IntBuffer ids = (IntBuffer) args[1];
						for (int i = 0; i < (Integer) args[0]; i++)
							ids.put(ids.position() + i, nextId++);
					}
					if (type == int.class)
						return name.startsWith("glCreate") || name.startsWith("glGen") ? nextId++ : 0;
					if (type == String.class)
						return "";
					if (type == boolean.class)
						return false;
					if (type == float.class)
						return 0f;
					// Void methods and every other object-returning method get null.
					return null;
				});
		Gdx.gl = gl;
		Gdx.gl20 = gl;
		return gl;
	}
}

// Stand-in for the Fabric loader: reads fabric.mod.json and its mixin configs from the classpath,
// creates the entrypoints of a key, and runs the @Inject handlers around the stand-in target methods.
package host;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class Loader {
	public static final List<Object> MIXINS = new ArrayList<>();
	private static final List<Handler> HANDLERS = new ArrayList<>();
	private static JsonObject mod;

	private record Handler(String method, String at, Object mixin, Method body) {
	}

	public static <T> List<T> entrypoints(String key, Class<T> type) {
		List<T> entrypoints = new ArrayList<>();
		JsonElement names = mod().getAsJsonObject("entrypoints").get(key);
		if (names != null) names.getAsJsonArray().forEach(name -> entrypoints.add(type.cast(create(name.getAsString()))));
		return entrypoints;
	}

	/**
	 * Handlers run reflectively before and after a Runnable body, whereas Mixin weaves them into
	 * the target's bytecode.
	 */
	public static void inject(String method, Runnable body, Object... args) {
		mod();
		call(method, true, args);
		body.run();
		call(method, false, args);
	}

	private static void call(String method, boolean head, Object[] args) {
		Object[] withInfo = Arrays.copyOf(args, args.length + 1);
		for (Handler handler : HANDLERS) {
			// Every injection point other than HEAD runs after the body; Mixin places points such
			// as INVOKE inside it.
			if (handler.method.equals(method) && handler.at.equals("HEAD") == head) {
				withInfo[args.length] = new CallbackInfo(method, false);
				try {
					handler.body.invoke(handler.mixin, withInfo);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	private static synchronized JsonObject mod() {
		if (mod != null) return mod;
		mod = read("fabric.mod.json");
		for (JsonElement file : mod.getAsJsonArray("mixins")) {
			JsonObject config = read(file.getAsString());
			for (String side : List.of("mixins", "client")) {
				if (!config.has(side)) continue;
				for (JsonElement name : config.getAsJsonArray(side)) {
					Object mixin = create(config.get("package").getAsString() + "." + name.getAsString());
					MIXINS.add(mixin);
					for (Method body : mixin.getClass().getDeclaredMethods()) {
						Inject inject = body.getAnnotation(Inject.class);
						if (inject == null) continue;
						body.setAccessible(true);
						// Only the first @At of each @Inject is used, whereas Mixin honours every
						// listed point.
						for (String target : inject.method()) HANDLERS.add(new Handler(target, inject.at()[0].value(), mixin, body));
					}
				}
			}
		}
		return mod;
	}

	private static JsonObject read(String name) {
		try (Reader reader = new InputStreamReader(Loader.class.getClassLoader().getResourceAsStream(name), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Object create(String className) {
		try {
			return Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}

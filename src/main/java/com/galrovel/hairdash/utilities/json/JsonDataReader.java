/*
 * Loads JSON nodes and hands them out as maps, arrays or JsonData wrappers. The constructor takes
 * the cache flag and path prefix from GameConfiguration. When caching is on, cacheAllJson fills
 * the shared files map from the children of the packed file. Every getter except
 * getAllDataWithPath goes through openOrObtainFileRoot, which reads the file again when caching is
 * off or when it is not yet in the map. getAllDataWithPath loads nothing, so it sees only entries
 * stored by earlier calls.
 */
package com.galrovel.hairdash.utilities.json;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.galrovel.hairdash.game.configuration.GameConfiguration;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSetSerializedData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON data, either from the cached packed JSON file or by loading each file
 * when it is requested. On desktop, requested files are read from a path starting with "pathsPrefix".
 */
public class JsonDataReader {

	/**
	 * Maps a path key to its root node; cacheAllJson and openOrObtainFileRoot fill it, and the
	 * getters read it.
	 */
	private final Map<String, JsonValue> files = new HashMap<>();
	private final boolean useCache;
	private final String pathsPrefix;

	public JsonDataReader(final GameConfiguration configuration) {
		this.useCache = configuration.isCacheJSON();
		pathsPrefix = configuration.getDynamicSkinPrefix();
	}

	/**
	 * Loads all JSON files from the packedJSON file.
	 */
	public void cacheAllJson() {
		if (!useCache) {
			return;
		}

		JsonValue packedJSONRoot;
		// Android and iOS read the packed file from internal assets, while desktop reaches it
		// through a relative path; any other platform throws here.
		switch (Gdx.app.getType()) {
			case Android:
			case iOS:
				packedJSONRoot = new JsonReader().parse(Gdx.files.internal("data/packedJSON.json").readString());
				break;
			case Desktop:
				packedJSONRoot = new JsonReader().parse(Gdx.files.internal("../../android/assets/data/packedJSON.json").readString());
				break;
			default:
				throw new IllegalStateException("This platform is not supported : " + Gdx.app.getType());
		}

		// Each top-level member of the packed object is stored under its member name, so one read
		// fills the map for every packed file.
		JsonValue current = packedJSONRoot.child;
		while (current != null) {
			files.put(current.name, current);

			current = current.next();
		}
	}


	private JsonValue openOrObtainFileRoot(final String filePath) {
		final String prefixedPath = pathsPrefix + filePath;

		//read the file again if caching is disabled or if it is not cached yet
		if (!files.containsKey(prefixedPath) || !useCache) {
			final String jsonString;
			JsonValue node;
			// On Android and iOS the whole packed file is parsed again and only its member named
			// filePath is kept; on desktop the single file at the prefixed path is read from local
			// storage. Other platforms store nothing.
			switch (Gdx.app.getType()) {
				case Android:
				case iOS:
					jsonString = Gdx.files.internal("data/packedJSON.json").readString();
					node = new JsonReader().parse(jsonString);
					files.put(filePath, node.get(filePath));
					break;
				case Desktop:
					jsonString = Gdx.files.local(prefixedPath).readString();
					node = new JsonReader().parse(jsonString);
					files.put(filePath, node);
					break;
				default:
					break;
			}
		}

		return files.get(filePath);
	}

	public List<JsonData> getCategory(final String filePath, final String category) {
		final JsonValue categoryJson = openOrObtainFileRoot(filePath).get(category);

		// The category must be a JSON array; each element becomes one JsonData, in array order.
		final List<JsonData> module = new ArrayList<>(categoryJson.size);
		for (int i = 0; i < categoryJson.size; i++) {
			module.add(new JsonData(categoryJson.get(i)));
		}

		return module;
	}

	public Map<String, float[]> getFloatArrays(final String filePath) {
		final JsonValue floatArraysJson = openOrObtainFileRoot(filePath);

		final Map<String, float[]> arraysMap = new HashMap<>(floatArraysJson.size);
		// Each named child of the root becomes one entry; for example {"a":[1,2]} gives key a
		// mapped to {1f, 2f}.
		for (JsonValue json : floatArraysJson) {
			arraysMap.put(json.name, json.asFloatArray());
		}

		return arraysMap;
	}

	public Map<String, JsonData> getAllDataWithPath(final String pathPart) {
		final Map<String, JsonData> map = new HashMap<>();
		for (Map.Entry<String, JsonValue> entry : files.entrySet()) {
			// This is a substring match, so any stored key that contains pathPart anywhere is
			// included.
			if (!entry.getKey().contains(pathPart)) {
				continue;
			}
			map.put(entry.getKey(), new JsonData(entry.getValue()));
		}

		return map;
	}

	/**
	 * Reads the accessories of each character, grouped by set.
	 */
	public Map<String, Map<CharacterSetSerializedData, List<JsonData>>> getAccessoriesData(final String filePath) {
		final JsonValue accessoriesJson = openOrObtainFileRoot(filePath);

		final Map<String, Map<CharacterSetSerializedData, List<JsonData>>> accessories = new HashMap<>(accessoriesJson.get("accessories").size);
		// Expected layout: an accessories array whose items have a character and a sets array, and
		// each set has set, rarity, an optional exclusive and a parts array. A missing exclusive
		// counts as false, and a repeated character replaces the earlier entry.
		for (JsonValue accessoryJson : accessoriesJson.get("accessories")) {
			final String character = accessoryJson.getString("character");
			final Map<CharacterSetSerializedData, List<JsonData>> sets = new HashMap<>(accessoryJson.get("sets").size);
			for (JsonValue set : accessoryJson.get("sets")) {
				final CharacterSetSerializedData characterSetData = new CharacterSetSerializedData(set.getString("set"), set.getString("rarity"),
						(set.has("exclusive") && set.getBoolean("exclusive")));
				List<JsonData> parts = new ArrayList<>(set.get("parts").size);
				for (JsonValue setPart : set.get("parts")) {
					parts.add(new JsonData(setPart));
				}
				sets.put(characterSetData, parts);
			}

			accessories.put(character, sets);
		}

		return accessories;
	}

	public Map<String, String[]> getStringArrays(final String filePath) {
		final JsonValue stringArraysJson = openOrObtainFileRoot(filePath);

		final Map<String, String[]> arraysMap = new HashMap<>(stringArraysJson.size);
		for (JsonValue json : stringArraysJson) {
			arraysMap.put(json.name, json.asStringArray());
		}

		return arraysMap;
	}
}

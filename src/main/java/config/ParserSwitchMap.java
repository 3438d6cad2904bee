/*
 * Maps each JsonParserProvider constant's ordinal to a case number from 1 to 4, for use in switch
 * statements.
 */
package config;

import com.optimizely.ab.internal.JsonParserProvider;

public abstract class ParserSwitchMap {

	/**
	 * Sized to the enum's current value count; any slot not filled below stays 0.
	 */
	public static final int[] $SwitchMap$com$optimizely$ab$internal$JsonParserProvider = new int[JsonParserProvider.values().length];

	static {
		// Each entry has its own try, so a constant missing at runtime skips only its slot and
		// leaves the others filled.
		try {
			$SwitchMap$com$optimizely$ab$internal$JsonParserProvider[JsonParserProvider.GSON_CONFIG_PARSER.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$optimizely$ab$internal$JsonParserProvider[JsonParserProvider.JACKSON_CONFIG_PARSER.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$optimizely$ab$internal$JsonParserProvider[JsonParserProvider.JSON_CONFIG_PARSER.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$optimizely$ab$internal$JsonParserProvider[JsonParserProvider.JSON_SIMPLE_CONFIG_PARSER.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
	}
}

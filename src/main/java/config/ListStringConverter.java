/*
 * Contract for turning a list of strings into a single string.
 */
package config;

import java.util.ArrayList;

public interface ListStringConverter {

	public String convert(ArrayList<String> listParam);
}

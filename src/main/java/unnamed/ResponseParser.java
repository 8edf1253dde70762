/*
 * Turns response text into a T and exposes a name and a parameter map.
 */
package unnamed;

import java.util.Map;

public interface ResponseParser<T> {

	 T parse(String response);

	 String getName();

	 Map<String, String> getParams();
}

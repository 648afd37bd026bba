/*
 * Contract for a labelled source that can be reloaded and exposes its items as a ValueSource of
 * strings.
 */
package app.api;

import app.reactive.ValueSource;

public interface DataSource {
   String getLabel();

   ValueSource<String> getItems();

   void refresh();
}

/*
 * Holds a single SearchPage reference in a final field set at construction.
 */
package com.syrorel.alauncher.view;

class SearchPageHolder {
    final SearchPage page;

    SearchPageHolder(SearchPage page) {
        this.page = page;
    }

}

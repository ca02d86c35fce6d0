// Stand-in for the maker's base library (not published): marker of an MVP view handed to a presenter.
package com.build.base.common;

public interface BaseView {
}

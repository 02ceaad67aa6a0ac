package com.app.familytable.di;

/**
 * Marker class collecting the component dependencies of the Hilt component hierarchy.
 */
class BaseApp_ComponentTreeDeps {
}

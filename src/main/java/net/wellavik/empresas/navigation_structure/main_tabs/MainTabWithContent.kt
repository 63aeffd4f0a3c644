package net.wellavik.empresas.navigation_structure.main_tabs

/**
 * A tab of the main screen that shows the fragment stack at fragmentIndex.
 */
class MainTabWithContent(val fragmentIndex: Int)

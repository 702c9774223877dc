/*
 * Stand-in for the material-about-library, which no package registry here serves: only the members
 * that HelpFragment calls, written for this project. It lays the cards out as plain views.
 */
package com.danielstone.materialaboutlibrary.items;

public interface MaterialAboutItemOnClickAction {
    void onClick();
}

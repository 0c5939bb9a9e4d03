// Stand-in: the project.
package com.intellij.openapi.project;

public interface Project {
}

package com.privavik.eclipse.snap.common;

import org.eclipse.ui.internal.ide.application.IDEWorkbenchAdvisor;

/**
 * The workbench advisor that the applications share: the IDE workbench advisor, whose windows
 * each application's own window advisor builds.
 */
public abstract class SnapWorkbenchAdvisor extends IDEWorkbenchAdvisor {
}

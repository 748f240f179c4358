package com.zalnoren.utilities;

import com.zalnoren.data.Application;

/**
 * A context that holds the loaded application data.
 */
public interface IApplication {
    /**
     * Returns the application data held by the implementing context.
     */
    Application getEventApplication();
}

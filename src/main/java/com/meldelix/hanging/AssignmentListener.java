package com.meldelix.hanging;

import java.util.List;

/**
 * <p>Callback interface for receiving experiment results.</p>
 *
 */
public interface AssignmentListener {

    /**
     * Callback that is triggered with the assigned experiments.
     *
     * @param experiments A list of experiment variants for this experiment.
     */
    void onAssignments(List<Experiment> experiments);

    /**
     * Callback that is triggered when experiment assignment is unable to be completed.
     */
    void onFailure();
}

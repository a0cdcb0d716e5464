/*
 * Ashley component that accumulates elapsed time within a numbered stage, with advance adding each
 * frame's delta and setStage restarting the count only when the stage actually changes.
 */
package state;

import com.badlogic.ashley.core.Component;

public class Timer implements Component {

    private float elapsed;

    public int stage;

    public Timer(){
        this(0);
    }

    /** Switches to another stage and restarts the elapsed time; no-op if unchanged. */
    public void setStage(int num){
        if(stage == num) return;
        stage = num;
        elapsed = 0;
    }

    public Timer(int stage){
        this.stage = stage;
        elapsed = 0.0f;
    }

    public int getStage(){
        return stage;
    }

    public float getElapsed(){
        return elapsed;
    }

    public void advance(float delta){
        elapsed += delta;
    }
}

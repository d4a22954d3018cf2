/*
 * Mutable float box whose public value starts at 0 unless given.
 */
package game.tween.value;

public class FloatHolder {
    
    public float value;
    
    public FloatHolder(float value) {
        super();
        this.value = value;
    }
    
    public FloatHolder() {
        this(0);
    }
    
}

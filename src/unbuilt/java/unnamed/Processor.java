/*
 * Processes an input into an output and is told whether anything changed. It also shares four mode
 * constants and an assertions helper.
 */
package unnamed;

public interface Processor {
    public static final Assertions helper = new Assertions();
    public static final ModeConstant modeOne = new ModeConstant(0);
    public static final ModeConstant modeTwo = new ModeConstant(1);
    public static final ModeConstant modeThree = new ModeConstant(2);
    public static final ModeConstant modeFour = new ModeConstant(3);

    void process(ProcessInput context, ProcessOutput output, boolean changed);
}

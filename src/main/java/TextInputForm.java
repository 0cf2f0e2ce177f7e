/*
 * A Form holding one TextField plus a delete command and an OK command, with itself as the command
 * listener. Nothing is handed back to a caller. commandAction only records the outcome in result,
 * which starts at -1, and on OK also stores the trimmed text, so the caller must poll these
 * fields.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

class TextInputForm extends Form implements CommandListener {
    
    public Display display = null;
    public GameCanvas owner = null;
    
    public TextField textField = null;
    public int result = -1;
    public String text = null;
    
    private String title = null;
    
    static final Command DELETE_COMMAND = new Command("X\u00f3a", Command.CANCEL, 1);
    static final Command OK_COMMAND = new Command("OK", Command.OK, 0);

    TextInputForm(Display display, GameCanvas owner, String title,
            String content, int width, int height, String placeholder) {
        super(title);
        this.title = title;
        this.display = display;
        this.owner = owner;
        
        // height only chooses the mode: 1 gives a digits-only field holding content, and any other
        // value gives a free-text field whose content is immediately replaced by placeholder.
        // Content longer than width, or non-digit content in numeric mode, makes the TextField
        // constructor throw IllegalArgumentException.
        if (height == 1) {
            textField = new TextField("", content, width, TextField.NUMERIC);
        } else {
            textField = new TextField("", content, width, TextField.ANY);
            textField.setString(placeholder);
        }
        
        this.textField.setMaxSize(width);
        
        this.append(textField);
        
        this.addCommand(DELETE_COMMAND);
        this.addCommand(OK_COMMAND);
        this.setCommandListener(this);
    }

    public void commandAction(final Command command, final Displayable displayable) {
        switch (command.getCommandType()) {
            case Command.CANCEL:
                // Removes only the last character and leaves the form showing. result becomes
                // CANCEL even when the field was already empty.
                if (this.textField.size() > 0) {
                    this.textField.delete(this.textField.size() - 1, 1);
                }
                this.result = Command.CANCEL;
                break;
                
            case Command.OK:
                this.text = this.textField.getString();
                this.text = this.text.trim();
                this.result = Command.OK;
                return;
                
            default:
                break;
        }
    }
}

/*
 * Shows the opening window with game instructions, a top row of high score, score and time labels,
 * and a Start Game button. main builds this frame and the game window on the Swing event thread
 * and links them to each other before showing only this one. The constructor lays out the
 * components, then fills the labels with starting values, taking the high score from a text file
 * through readHighScore. Pressing Start asks the game window to prepare itself, shows it and hides
 * this frame.
 */
package cyletor;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Scanner;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

public class StartScreen extends javax.swing.JFrame {
    
    private static final Logger logger = Logger.getLogger(StartScreen.class.getName());
    
    /**
     * Game window opened by the Start button, set through setGameForm; it must be set before the
     * button is pressed or the click handler fails on a null reference.
     */
    private apple_game gameForm;
    
    public StartScreen() {
        // Must run first, because the label fields stay null until initComponents creates them.
        initComponents();
        int highScore = readHighScore();
        
        // Overwrites the placeholder texts that initComponents sets, so a fresh screen reads
        // Score: 0 and Time: 60.
        ScoreLabel.setText("Score: 0");
        TimeLabel.setText("Time: 60");
        HighScoreLabel.setText("High Score: " + highScore);
    }
    
    /**
     * The saved high score, also read by the game window before each game.
     */
    static int readHighScore(){
        int highScore;
        // The file name is relative, so it resolves against the working directory;
        // try-with-resources closes the Scanner on every path, and a missing file throws and lands
        // in the catch.
        try (Scanner scnr = new Scanner(new File ("highscorefile.txt"))){
            // An empty file has no line and counts as a high score of zero.
            if (scnr.hasNextLine()){
                // Only the first line is read; text that is not a whole int, such as 12.5 or a
                // blank line, makes parseInt throw and the score falls back to 0.
                highScore = Integer.parseInt(scnr.nextLine());
            }
            else {
                highScore = 0;
            }
        }
        catch (Exception e){
            highScore = 0;
        }
        return highScore;
    }
    public void setGameForm(apple_game game){
        this.gameForm = game;
    }

    // Top row shows high score, score, and time remaining.
    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">   
    private void initComponents() {

        startBtn = new JButton();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        ScoreLabel = new JLabel();
        HighScoreLabel = new JLabel();
        TimeLabel = new JLabel();

        // Closing this frame ends the whole program, game window included.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setResizable(false);

        startBtn.setText("Start Game");
        startBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startBtnActionPerformed(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Helvetica Neue", 0, 14)); // NOI18N
        jLabel1.setText("Select apples with numbers that add up to 10.");


        jLabel2.setFont(new java.awt.Font("Helvetica Neue", 0, 18)); // NOI18N
        jLabel2.setText("INSTRUCTIONS");

        jLabel3.setFont(new java.awt.Font("Helvetica Neue", 0, 14)); // NOI18N
        jLabel3.setText("Press \"Check\"");

        jLabel4.setFont(new java.awt.Font("Helvetica Neue", 0, 14)); // NOI18N
        jLabel4.setText("Try to beat the high score! You have 60 seconds");

        jLabel6.setFont(new java.awt.Font("Helvetica Neue", 0, 14));
        jLabel6.setText("The apples will keep regenerating");

        
        ScoreLabel.setText("Score: ");

        HighScoreLabel.setText("High Score: ");
  
        TimeLabel.setText("Time: ");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Two columns share the width: the instruction labels and button, indented 48 pixels with
        // a stretchable right gap of at least 71, and the top row, where the gap after the high
        // score label stretches to push score and time to the right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(40, 40, 40)
                        .addComponent(jLabel5))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(48, 48, 48)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel1)
                            .addComponent(jLabel4)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(startBtn, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel6)))))
                .addContainerGap(71, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addGap(17, 17, 17)
                .addComponent(HighScoreLabel, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(ScoreLabel, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                .addGap(68, 68, 68)
                .addComponent(TimeLabel, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                .addGap(19, 19, 19))
        );
        // Top to bottom: the three top-row labels aligned on one baseline at 30 pixels high, then
        // the instruction labels, then the 37-pixel button above a stretchable bottom gap.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(16, 16, 16)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(TimeLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(HighScoreLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ScoreLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel5)
                .addGap(19, 19, 19)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel6)
                .addGap(29, 29, 29)
                .addComponent(startBtn, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(32, Short.MAX_VALUE))
        );

        // pack sizes the frame first so that centring on the screen uses its real size.
        pack();
        setLocationRelativeTo(null);
    }// </editor-fold>                        

    private void startBtnActionPerformed(ActionEvent evt) {                                         
        // The game form is prepared before it appears, and this frame is hidden rather than
        // disposed so it stays usable afterwards.
        gameForm.prepareGameScreen(); 
        gameForm.setVisible(true);
        setVisible(false);
    }                                        
    
    public static void main(String args[]) {

        // Both frames are built on the event dispatch thread, as Swing requires for creating
        // components.
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run(){
                StartScreen start = new StartScreen();
                apple_game game = new apple_game();
                
                // Each frame gets a reference to the other before anything is shown, so the Start
                // button never meets a null game form.
                start.setGameForm(game);
                game.setStartScreen(start);
                
                start.setVisible(true);
                game.setVisible(false);
            }
        });
    }
                 
    private JLabel HighScoreLabel;
    private JLabel ScoreLabel;
    private JLabel TimeLabel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JButton startBtn;

}

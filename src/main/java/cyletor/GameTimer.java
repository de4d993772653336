/*
 * Counts down 60 seconds on its own thread, one tick per second, updating a time label and calling
 * the game's endGame at zero. startTimer resets the count and starts the thread, which a Thread
 * allows only once per instance; stopTimer makes the loop end within about a second. Label and
 * end-of-game updates are posted to the Swing event thread.
 */
package cyletor;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class GameTimer extends Thread{
  private int timeLeft;
    /**
     * Volatile so the timer loop sees a stop set from another thread.
     */
    private volatile boolean running;
    private JLabel timeLabel;
    private apple_game game;
    
    public GameTimer(JLabel timeLabel, apple_game game){
        this.timeLabel = timeLabel;
        this.game = game;
        this.timeLeft = 60;
        running = false;
    }
    
    public void startTimer(){
        timeLeft = 60;
        running = true;
        timeLabel.setText("Time: " + timeLeft);
        start();
    }
    
    public void stopTimer(){
        running = false;
    }
    
    public void run(){
        while (running && timeLeft > 0){
            try {
                sleep(1000);
            } catch (InterruptedException e){ }
            if (running){
                timeLeft--;
                SwingUtilities.invokeLater(new Runnable(){
                    public void run(){
                        timeLabel.setText("Time: "+ timeLeft);
                    }
                });
            }
        }
        if (running && timeLeft == 0){
            SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                    game.endGame();
                }
            });
        }
    }
    
}

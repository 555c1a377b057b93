package fr.pcsoft.wdjava.database.hf;

/**
 * The progress gauge that the engine moves during a long task (reindexing, checking an index).
 */
public class WDHF_Jauge
{
}
